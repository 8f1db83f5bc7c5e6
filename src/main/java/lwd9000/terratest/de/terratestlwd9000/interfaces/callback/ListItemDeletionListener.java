/*
 * Single-method listener told when all items of a list have been deleted.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

public interface ListItemDeletionListener {
    void onAllItemsDeleted();
}
