/*
 * Takes from each incoming Buffer2 at most the room left before limit and passes the request and
 * filled buffer once to the sink given to start, which must run first.
 */
package unnamed;

public class LimitedTransfer implements DataSink{

	public DataSink next;
	public int limit;
	public Buffer2 buffer=new Buffer2();

	
	public void start(int max,DataSink dn){
		this.limit=max;
		this.next=dn;
		buffer.clear();
	}
	public final boolean sendNext(Request3 r){
		if(limit>buffer.remaining()){
			return false;
		}
		DataSink temp=next;
		next=null;
		
		temp.onDataAvailable(r,buffer);
		return true;
	}
	
	@Override
	public void onDataAvailable(Request3 res, Buffer2 b) {
		int currlen;
		do {
			currlen=b.remaining();
			int left=limit-buffer.remaining();
			int change=Math.min(currlen, left);
			b.get(buffer, change);
			currlen=b.remaining();
		} while (sendNext(res)&&next!=null);
		currlen=b.remaining();
	}

}
