/*
 * log passes messages to write under the tag DevLog; write does nothing with them.
 */
package unnamed;

public class LogUtil2 {

	public static void write(String tag, String msg) {
	}
	 public static void log(String print) {
		 write("DevLog",print);
	 }
}
