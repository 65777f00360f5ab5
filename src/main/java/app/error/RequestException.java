/*
 * Exception carrying a numeric error code and message, both also folded into the Throwable message
 * as code=...,msg=...; two room error codes are exposed as constants.
 */
package app.error;

import com.lorrenia.quasato.online.proto.RoomErrorCode;

public class RequestException extends Throwable {
  public static final int noAuthCode = RoomErrorCode.ROOM_OP_NO_AUTH.getNumber();
  public static final int deniedCode = RoomErrorCode.LOGIC_REQUEST_DENIED.getNumber();
  public final int retryCount;
  public final String errMsg;
  public final int errCode;

  public RequestException(int code, String msg) {
    super("code=" + code + ",msg=" + msg);
    this.retryCount = 0;
    this.errCode = code;
    this.errMsg = msg;
  }
}
