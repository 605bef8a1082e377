/*
 * Holds a card's number, null until set, and whether the card is inner or external.
 */
package unnamed;

public class CardInfo {
	public CardType type;
	public String number=null;
	
	public CardInfo(){
		
	}
	public CardInfo(CardType type,String number){
		this.type=type;
		this.number=number;
	}

	public static enum CardType{
		INNERCARD,
		EXTERNALCARD
	}
}
