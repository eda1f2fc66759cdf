/*
 * Only wraps a cause; the SDK's exception also carries an error code.
 */
package cn.bmob.v3.exception;

/**
 * Stand-in for the cloud table service's error: why a table could not be read or written.
 */
public class BmobException extends Exception {
    public BmobException(Throwable cause) {
        super(cause);
    }
}
