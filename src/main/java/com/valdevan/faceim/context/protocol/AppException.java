package com.valdevan.faceim.context.protocol;

/**
 * An error of the app's own: a server retcode other than success, or a local failure such as
 * malformed JSON (code CODE_LOCAL).
 */
public class AppException extends RuntimeException {
    public static final int CODE_LOCAL = -1;

    private final int code;

    private AppException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public static AppException ofCode(int code) {
        return new AppException(code, "retcode " + code, null);
    }

    public static AppException ofLocal(Throwable cause) {
        return new AppException(CODE_LOCAL, cause == null ? null : cause.getMessage(), cause);
    }

    public int getCode() {
        return code;
    }

    public boolean isLocal() {
        return code == CODE_LOCAL;
    }
}
