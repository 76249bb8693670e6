package dataaccess;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

/**
 * <pre>
 *返回码
 * </pre>
 */
public final class ReturnCode {
  private ReturnCode() {}
  /**
   * This file declares no extensions, so there is nothing to add to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * <pre>
   *服务返回码
   * </pre>
   *
   * Protobuf enum {@code dataaccess.RetCode}
   */
  public enum RetCode
      implements Internal.EnumLite {
    /**
     * <pre>
     * 成功
     * </pre>
     *
     * <code>SUCCESS = 0;</code>
     */
    SUCCESS(0),
    /**
     * <pre>
     * 参数非法
     * </pre>
     *
     * <code>PARAM_ERROR = 1000;</code>
     */
    PARAM_ERROR(1000),
    /**
     * <pre>
     * 不能使用这个uid
     * </pre>
     *
     * <code>FORBIDDEN_UID = 1001;</code>
     */
    FORBIDDEN_UID(1001),
    /**
     * <pre>
     * 触发did频次限制
     * </pre>
     *
     * <code>DID_RATE_LIMIT = 1002;</code>
     */
    DID_RATE_LIMIT(1002),
    /**
     * <pre>
     * 触发频率限制
     * </pre>
     *
     * <code>RATE_LIMIT = 1003;</code>
     */
    RATE_LIMIT(1003),
    /**
     * <pre>
     * 无效token
     * </pre>
     *
     * <code>INVALID_TOKEN = 1004;</code>
     */
    INVALID_TOKEN(1004),
    /**
     * <pre>
     * 非法设备标识
     * </pre>
     *
     * <code>INVALID_DEVICE_SIGN = 1005;</code>
     */
    INVALID_DEVICE_SIGN(1005),
    /**
     * <pre>
     * 无效的device
     * </pre>
     *
     * <code>FORBIDDEN_DEVICE = 1006;</code>
     */
    FORBIDDEN_DEVICE(1006),
    /**
     * <pre>
     * tdid为空
     * </pre>
     *
     * <code>TDID_EMPTY = 1007;</code>
     */
    TDID_EMPTY(1007),
    /**
     * <pre>
     *客户端不合法
     * </pre>
     *
     * <code>INVALID_PF_APPVER = 1008;</code>
     */
    INVALID_PF_APPVER(1008),
    /**
     * <pre>
     * 不存在的用户
     * </pre>
     *
     * <code>UNEXIST_USER = 1009;</code>
     */
    UNEXIST_USER(1009),
    /**
     * <pre>
     * 不是好友
     * </pre>
     *
     * <code>IS_NOT_FRND = 1010;</code>
     */
    IS_NOT_FRND(1010),
    /**
     * <pre>
     * 未知异常
     * </pre>
     *
     * <code>UNKNOWN_ERR = 13010000;</code>
     */
    UNKNOWN_ERR(13010000),
    /**
     * <pre>
     * pullmsg
     * </pre>
     *
     * <code>PM_LOAD_MSG_FAIL = 13010100;</code>
     */
    PM_LOAD_MSG_FAIL(13010100),
    /**
     * <pre>
     *chatsingletext
     * </pre>
     *
     * <code>CST_LOGIC_ERR = 13010200;</code>
     */
    CST_LOGIC_ERR(13010200),
    /**
     * <pre>
     *chatsingletext请求异常
     * </pre>
     *
     * <code>CST_LOGIC_REQUEST_ERR = 13010201;</code>
     */
    CST_LOGIC_REQUEST_ERR(13010201),
    /**
     * <pre>
     *chatsingleimage请求异常
     * </pre>
     *
     * <code>CSI_LOGIC_REQUEST_ERR = 13010300;</code>
     */
    CSI_LOGIC_REQUEST_ERR(13010300),
    /**
     * <pre>
     *chatsingleimage
     * </pre>
     *
     * <code>CSI_LOGIC_ERR = 13010301;</code>
     */
    CSI_LOGIC_ERR(13010301),
    /**
     * <pre>
     *chatsingleimage缩略图
     * </pre>
     *
     * <code>CSI_SET_THUMB_ERR = 13010302;</code>
     */
    CSI_SET_THUMB_ERR(13010302),
    /**
     * <pre>
     *chatsinglevideo请求异常
     * </pre>
     *
     * <code>CSV_LOGIC_REQUEST_ERR = 13010400;</code>
     */
    CSV_LOGIC_REQUEST_ERR(13010400),
    /**
     * <pre>
     *chatsinglevideo
     * </pre>
     *
     * <code>CSV_LOGIC_ERR = 13010401;</code>
     */
    CSV_LOGIC_ERR(13010401),
    /**
     * <pre>
     *chatsinglevideo缩略图
     * </pre>
     *
     * <code>CSV_SET_THUMB_ERR = 13010402;</code>
     */
    CSV_SET_THUMB_ERR(13010402),
    /**
     * <pre>
     *setreceivedmsgseq
     * </pre>
     *
     * <code>SRMS_LOGIC_ERR = 13010500;</code>
     */
    SRMS_LOGIC_ERR(13010500),
    /**
     * Never returned by forNumber, which gives null for -1 and for any other unlisted number. Here
     * getNumber on it returns -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>SUCCESS = 0;</code>
     */
    public static final int SUCCESS_VALUE = 0;
    /**
     * <code>PARAM_ERROR = 1000;</code>
     */
    public static final int PARAM_ERROR_VALUE = 1000;
    /**
     * <code>FORBIDDEN_UID = 1001;</code>
     */
    public static final int FORBIDDEN_UID_VALUE = 1001;
    /**
     * <code>DID_RATE_LIMIT = 1002;</code>
     */
    public static final int DID_RATE_LIMIT_VALUE = 1002;
    /**
     * <code>RATE_LIMIT = 1003;</code>
     */
    public static final int RATE_LIMIT_VALUE = 1003;
    /**
     * <code>INVALID_TOKEN = 1004;</code>
     */
    public static final int INVALID_TOKEN_VALUE = 1004;
    /**
     * <code>INVALID_DEVICE_SIGN = 1005;</code>
     */
    public static final int INVALID_DEVICE_SIGN_VALUE = 1005;
    /**
     * <code>FORBIDDEN_DEVICE = 1006;</code>
     */
    public static final int FORBIDDEN_DEVICE_VALUE = 1006;
    /**
     * <code>TDID_EMPTY = 1007;</code>
     */
    public static final int TDID_EMPTY_VALUE = 1007;
    /**
     * <code>INVALID_PF_APPVER = 1008;</code>
     */
    public static final int INVALID_PF_APPVER_VALUE = 1008;
    /**
     * <code>UNEXIST_USER = 1009;</code>
     */
    public static final int UNEXIST_USER_VALUE = 1009;
    /**
     * <code>IS_NOT_FRND = 1010;</code>
     */
    public static final int IS_NOT_FRND_VALUE = 1010;
    /**
     * <code>UNKNOWN_ERR = 13010000;</code>
     */
    public static final int UNKNOWN_ERR_VALUE = 13010000;
    /**
     * <code>PM_LOAD_MSG_FAIL = 13010100;</code>
     */
    public static final int PM_LOAD_MSG_FAIL_VALUE = 13010100;
    /**
     * <code>CST_LOGIC_ERR = 13010200;</code>
     */
    public static final int CST_LOGIC_ERR_VALUE = 13010200;
    /**
     * <code>CST_LOGIC_REQUEST_ERR = 13010201;</code>
     */
    public static final int CST_LOGIC_REQUEST_ERR_VALUE = 13010201;
    /**
     * <code>CSI_LOGIC_REQUEST_ERR = 13010300;</code>
     */
    public static final int CSI_LOGIC_REQUEST_ERR_VALUE = 13010300;
    /**
     * <code>CSI_LOGIC_ERR = 13010301;</code>
     */
    public static final int CSI_LOGIC_ERR_VALUE = 13010301;
    /**
     * <code>CSI_SET_THUMB_ERR = 13010302;</code>
     */
    public static final int CSI_SET_THUMB_ERR_VALUE = 13010302;
    /**
     * <code>CSV_LOGIC_REQUEST_ERR = 13010400;</code>
     */
    public static final int CSV_LOGIC_REQUEST_ERR_VALUE = 13010400;
    /**
     * <code>CSV_LOGIC_ERR = 13010401;</code>
     */
    public static final int CSV_LOGIC_ERR_VALUE = 13010401;
    /**
     * <code>CSV_SET_THUMB_ERR = 13010402;</code>
     */
    public static final int CSV_SET_THUMB_ERR_VALUE = 13010402;
    /**
     * <code>SRMS_LOGIC_ERR = 13010500;</code>
     */
    public static final int SRMS_LOGIC_ERR_VALUE = 13010500;


    /**
     * The number sent on the wire. Each constructor argument, its _VALUE constant and its case in
     * forNumber must stay identical.
     */
    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static RetCode valueOf(int value) {
      // Kept for existing callers and behaves exactly like forNumber, including returning null for
      // unknown numbers.
      return forNumber(value);
    }

    /**
     * Maps wire numbers back to constants. An unknown or newer code gives null, not UNRECOGNIZED,
     * so callers must check for null.
     */
    public static RetCode forNumber(int value) {
      switch (value) {
        case 0: return SUCCESS;
        case 1000: return PARAM_ERROR;
        case 1001: return FORBIDDEN_UID;
        case 1002: return DID_RATE_LIMIT;
        case 1003: return RATE_LIMIT;
        case 1004: return INVALID_TOKEN;
        case 1005: return INVALID_DEVICE_SIGN;
        case 1006: return FORBIDDEN_DEVICE;
        case 1007: return TDID_EMPTY;
        case 1008: return INVALID_PF_APPVER;
        case 1009: return UNEXIST_USER;
        case 1010: return IS_NOT_FRND;
        // Codes at or above 13010000 are grouped by RPC in blocks of 100: 13010100 is PullMsg,
        // 13010200 text, 13010300 image, 13010400 video and 13010500 SetReceivedMsgSeq. For
        // example, 13010302 is the image block plus 2.
        case 13010000: return UNKNOWN_ERR;
        case 13010100: return PM_LOAD_MSG_FAIL;
        case 13010200: return CST_LOGIC_ERR;
        case 13010201: return CST_LOGIC_REQUEST_ERR;
        // Within a block the last two digits do not name the same kind of error. For text,
        // LOGIC_ERR is +00 and REQUEST_ERR is +01, while image and video use the reverse, so match
        // whole values.
        case 13010300: return CSI_LOGIC_REQUEST_ERR;
        case 13010301: return CSI_LOGIC_ERR;
        case 13010302: return CSI_SET_THUMB_ERR;
        case 13010400: return CSV_LOGIC_REQUEST_ERR;
        case 13010401: return CSV_LOGIC_ERR;
        case 13010402: return CSV_SET_THUMB_ERR;
        case 13010500: return SRMS_LOGIC_ERR;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<RetCode>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lets the protobuf runtime turn a number into a constant. It delegates to forNumber, so it
     * also gives null for unknown numbers.
     */
    private static final Internal.EnumLiteMap<
        RetCode> internalValueMap =
          new Internal.EnumLiteMap<RetCode>() {
            @java.lang.Override
            public RetCode findValueByNumber(int number) {
              return RetCode.forNumber(number);
            }
          };

    private final int value;

    private RetCode(int value) {
      this.value = value;
    }
  }
}
