// Stand-in for xUtils 2's DbException (the library is not served here): the checked error of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
