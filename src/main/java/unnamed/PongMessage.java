/*
 * Control message with the PONG opcode; the second constructor echoes a ping's payload.
 */
package unnamed;

public class PongMessage extends ControlMessage {
    public PongMessage() {
        super(MessageData.Opcode.PONG);
    }


    public PongMessage(PingMessage source) {
        this();
        setPayload(source.getPayloadData());
    }
}
