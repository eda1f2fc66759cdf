package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for the cloud table service's save callback: the new row's objectId, or the error.
 */
public abstract class SaveListener<T> {
    public abstract void done(T objectId, BmobException e);
}
