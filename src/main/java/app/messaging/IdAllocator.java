/*
 * Gives each instance a distinct integer id from a static counter, taken under a lock at
 * construction. The counter starts at 0, so defaultId gets 1 and alternateId gets 2.
 */
package app.messaging;

public class IdAllocator {
	// 每个IdAllocator一个单独的id
	private int allocatedId ;
	private static int counter ;
	private static final Object lock = new Object() ;

	public IdAllocator() {
		synchronized (lock) {
			allocatedId = nextId() ;
		}
	}
	public int nextId() {
		return ++counter ;
	}
	public int getId() {
		return allocatedId ;
	}

	// 系统预定义好的
	public static final IdAllocator defaultId = new IdAllocator();
	public static final IdAllocator alternateId = new IdAllocator();
	public static final IdAllocator ALTERNATE_ID = alternateId;
}
