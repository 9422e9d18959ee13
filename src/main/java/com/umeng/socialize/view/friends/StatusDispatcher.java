package com.umeng.socialize.view.friends;

/**
 * Forwards each state change from AccountSyncManager to the listeners in its stateListeners list,
 * in the order they were added; does nothing before the first listener is added.
 */
final class StatusDispatcher implements AccountSyncManager.StateListener {
    private AccountSyncManager manager;

    StatusDispatcher(AccountSyncManager manager) {
        this.manager = manager;
    }

	@Override
	public final void onStateChanged(AccountSyncManager.SyncState state) {
		if (manager.stateListeners != null) {
            for (AccountSyncManager.StateListener listener : manager.stateListeners) {
                listener.onStateChanged(state);
            }
        }
	}
}
