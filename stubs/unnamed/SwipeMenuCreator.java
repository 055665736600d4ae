// Stand-in for the swipe-menu library's menu creator (outside code that no registry serves).
package unnamed;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
