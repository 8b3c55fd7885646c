package fsm;

import java.util.EventListener;

/**
 * Listener for BveItemEvents.
 *
 */
interface BveItemListener
  extends EventListener {
  /**
   * Called when a new item is added.
   * @param bie BveItemEvent
   */
  void itemAdded(BveItemEvent bie);

  /**
   * Called when an item is removed.
   * @param bie BveItemEvent
   */
  void itemRemoved(BveItemEvent bie);

  /**
   * Called when the state of an item changes.
   * @param bie BveItemEvent
   */
  void itemChanged(BveItemEvent bie);
}
