package fsm;

/**
 * The ImportException exception is thrown when a FSM project cannot be imported.
 * 
 */

public class ImportException extends RuntimeException {
  
  /**
   * The message reads, for example, "Error at line 12: reason".
   */
  ImportException(int lineNumber, String reason) {
    super("Error at line " + lineNumber + ": " + reason);
  }
    
}
