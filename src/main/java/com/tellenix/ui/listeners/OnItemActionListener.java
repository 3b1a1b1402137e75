package com.tellenix.ui.listeners;

/***
 *Desc: 监听 Item 的单击及长按事件
 *
 */
public interface OnItemActionListener<T> extends ItemClickListener<T> {
	/**
	 * 长按时回调的方法
	 *
	 * @param data        数据
	 * @param position    被点击的 item 的位置
	 * @param subPosition 被点击的子 item 的位置
	 * @return 是否消费了该事件
	 */
	boolean onLongClick(T data, int position, int subPosition);
}
