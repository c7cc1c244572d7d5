// Stand-in for the AndroidPicker (cn.addapp.pickers) pick listener, written from the app's calls.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
	void onItemPicked(int index, T item);
}
