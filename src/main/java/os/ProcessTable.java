package os;

/**
 * The process table containing all processes running in the context of the current player's bot,
 * as a Responder holds it.
 */
public class ProcessTable {
    public ProcessTable() {
        super();
    }
}
