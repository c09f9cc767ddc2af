/*
 * Generic response envelope that pairs a payload of type T with an error code and message. Nothing
 * here checks the code or clears data on error.
 */
package ad.model;

public class ApiResponse<T> {
    public T data;
    public int errCode;
    public String errMsg;

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
