/*
 * Carries one outcome from Ocra: a status code that is 0 on success, a message, the OTP string,
 * which is empty on errors, and the seconds left in the time step. timeLeft is null for errors and
 * counter-based codes, and -1 for suites without a time step.
 */
package ocra;

public class OcraResult {

    public int code;
    public String message;
    public String otp;
    public Integer timeLeft;

    public OcraResult(int code, String message, String otp, Integer timeLeft) {
        this.code = code;
        this.message = message;
        this.otp = otp;
        this.timeLeft = timeLeft;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Integer getTimeLeft() {
        return timeLeft;
    }

    public String getOtp() {
        return otp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeLeft(Integer timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

}
