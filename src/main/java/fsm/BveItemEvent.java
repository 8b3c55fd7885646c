package fsm;

import java.util.EventObject;

/**
 * Event fired to indicate a change in state of Item.
 *
 */
class BveItemEvent extends EventObject {
  /**
   * Values carried in type; the constructor does not check the type against them.
   */
  public static final int ITEM_CHANGED = 0;
  public static final int ITEM_ADDED = 1;
  public static final int ITEM_REMOVED = 2;
  private int type;

  public BveItemEvent(Object source, int type) {
    super(source);
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
