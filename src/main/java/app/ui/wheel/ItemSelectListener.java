/*
 * Callback given the index of the item a wheel has settled on.
 */
package app.ui.wheel;

public interface ItemSelectListener {
    void onItemSelected(int index);
}
