// Stand-in for the Aliyun player SDK's ErrorInfo: the code is the kind of the playback failure.
package com.aliyun.player.bean;

public class ErrorInfo {
    private final ErrorCode code;

    public ErrorInfo(int code) {
        this.code = new ErrorCode(code);
    }

    public ErrorCode getCode() {
        return code;
    }

    public static class ErrorCode {
        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
