package com.solrano.common.cache;

/** 
 * 实现的链表(保存的双向链表)
 */
public class LinkedListNode<E> {

	/**
	 * 上一个节点
	 */
	public LinkedListNode<E> previous;

	/**
	 * 下一个节点
	 */
	public LinkedListNode<E> next;

	/**
	 * 节点的时间戳
	 */
	public long timestamp;

	/**
	 * 节点保存的对象
	 */
	public E object;

	/**
	 * 创建交叉引用链
	 */
	public LinkedListNode() {
		// A fresh node links to itself, forming an empty circular list that can serve as a list
		// head.
		next = this;
		previous = this;
	}

	/**
	 * 创造一个节点，且指定在指定位置
	 * @param object
	 * @param next
	 * @param prev
	 */
	public LinkedListNode(E object, LinkedListNode<E> next,LinkedListNode<E> prev) 
	{
		// Without both neighbours the node stays unlinked, with next and previous left null.
		if (next != null && prev != null)
			insert(next, prev);
		this.object = object;
	}

	/**
	 * 删除这个节点
	 * @return 返回当前节点
	 */
	public LinkedListNode<E> remove() {
		previous.next = next;// 上一个节点的下一个节点
		next.previous = previous;// 下一个节点的上一个节点
		// Nulling the links means calling remove twice on the same node throws
		// NullPointerException.
		next = null;
		previous = null;
		return this;
	}

	/**
	 * 添加这个节点
	 * @param next  插入位置的下一个节点
	 * @param prev  插入位置的上一个节点
	 * @return 当前节点
	 */
	public LinkedListNode<E> insert(LinkedListNode<E> next,
			LinkedListNode<E> prev) {
		this.next = next;
		this.previous = prev;
		previous = this.previous;
		// Both neighbours are pointed back at this node, so it sits between prev and next.
		this.next.previous = this;
		previous.next = this;
		return this;
	}

	public String toString() {
		if (object == null) {
			return "null";//未实例化的和null是不同的
		}
		return object.toString();//节点的对象直接toString。去吧
	}
}
