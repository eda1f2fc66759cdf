package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for the cloud table service's save callback: the new row's objectId, or the error. The
 * service calls the typed form; the untyped one is the form its callers may also override.
 */
public abstract class SaveListener {
    public abstract void done(Object objectId, Object e);

    public abstract void done(Object objectId, BmobException e);
}
