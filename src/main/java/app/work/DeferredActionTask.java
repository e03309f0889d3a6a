package app.work;

/**
 * The editor pages' deferred steps under another name (see app.deferred.DeferredActionTask).
 */
public final class DeferredActionTask extends app.deferred.DeferredActionTask {

    public DeferredActionTask(Object owner, int mode) {
        super(owner, mode);
    }
}
