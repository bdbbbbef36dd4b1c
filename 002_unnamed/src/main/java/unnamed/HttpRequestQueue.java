package unnamed;

import java.util.Vector;

/**
 * HttpRequestQueue - Thread-safe queue for HTTP requests. Implements producer-consumer pattern.
 */
final class HttpRequestQueue {

	/**
	 * Static, so every instance shares this one queue; the controller's one instance is its lock.
	 */
	private static Vector queue;

	static {
		HttpRequestQueue.queue = new Vector();
	}

	// Queue operations

	public HttpRequestQueue() {
		super();
	}

	public synchronized void enqueue(Request request) {
		queue.addElement(request);
		// Wakes every waiting consumer; each one re-checks the queue.
		notifyAll();
		new StringBuffer().append("HttpRequestQueue size: ").append(queue.size()).toString();
	}

	public Request dequeue() {
		Request request = null;

		synchronized (this) {
			// Re-checked after each wake, so a consumer that loses the element to another keeps
			// waiting. An interrupt returns null.
			while (queue.size() == 0) {
				BuddyService.getInstance();
				BuddyService.markWaiting();
				try {
					wait();
				} catch (InterruptedException e) {
					// Interrupted while waiting
					return null;
				}
			}

			// First in, first out.
			request = (Request) queue.firstElement();
			queue.removeElementAt(0);
		}

		if (request != null) {
			BuddyService.getInstance();
			BuddyService.markResumed();
		}

		return request;
	}

	public synchronized void clear() {
		queue.removeAllElements();
	}

	public synchronized void removeByType(int type) {
		// Walk backwards so removals do not skip the following element
		for (int i = queue.size() - 1; i >= 0; i--) {
			Request request = (Request) queue.elementAt(i);
			if (request.getType() == type) {
				queue.removeElementAt(i);
			}
		}
	}
}
