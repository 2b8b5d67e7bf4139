// Stand-in for the xcoding commons library (not served by any registry): util.CodeException,
// an error that carries a result code, and optionally the parsed answer it came with.
package xcoding.commons.util;

public class CodeException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;
	private final Object result;

	public CodeException(String code, String message) {
		super(message);
		this.code = code;
		this.result = null;
	}

	public CodeException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
		this.result = null;
	}

	public CodeException(String code, String message, Object result) {
		super(message);
		this.code = code;
		this.result = result;
	}

	public String getCode() {
		return code;
	}

	/** The parsed answer that carried the code, or null. */
	public Object getResult() {
		return result;
	}
}
