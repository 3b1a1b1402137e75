package com.tellenix.ui.listeners;

/**
 * Generic item click callback. subPosition tells apart the child views of one item.
 */
public interface ItemClickListener<T> {
	/**
	 * 单击时回调的方法
	 *
	 * @param data     数据
	 * @param position 父视图中 item 的位置
	 * @param subPosition 若 item 有多个子视图可以通过 subPosition 知道被点击的是哪一个
	 */
	void onclick(T data, int position, int subPosition);
	
}
