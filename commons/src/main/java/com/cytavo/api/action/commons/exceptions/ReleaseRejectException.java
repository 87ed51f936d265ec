/*
 * Checked exception for a rejected release that carries an optional code, a plain message and an
 * optional list of ValidationError entries. The constructors differ in what reaches the
 * superclass: with a code, the inherited message becomes "code : message", while getMessage is
 * overridden to return only the stored message. All fields stay mutable through setters after
 * construction.
 */
package com.cytavo.api.action.commons.exceptions;

import com.cytavo.api.action.commons.models.response.ValidationError;

import java.util.List;

public class ReleaseRejectException extends Exception {
    private static final long serialVersionUID = 3967774978824692013L;
    private String code;
    private String message;
    protected List<ValidationError> valErrors;

    public ReleaseRejectException(String message) {
        super(message);
        // An empty code rather than null, so getCode never returns null for a message-only
        // exception.
        this.code = "";
        this.message = message;
    }

    public ReleaseRejectException(String code, String message) {
        super(code + " : " + message);
        this.code = code;
        this.message = message;
    }

    public ReleaseRejectException(String message,
            List<ValidationError> valErrors) {
        // Unlike the message-only constructor, code is not set here and stays null.
        super(message);
        this.message = message;
        this.valErrors = valErrors;
    }

    public ReleaseRejectException(String code, String message,
            List<ValidationError> valErrors) {
        super(code + " : " + message);
        this.code = code;
        this.message = message;
        this.valErrors = valErrors;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the bare field, so code "E1" and message "bad" give "bad", while the superclass
     * still holds "E1 : bad".
     */
    @Override
    public String getMessage() {
        return message;
    }

    public List<ValidationError> getValErrors() {
        return valErrors;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setValErrors(List<ValidationError> valErrors) {
        this.valErrors = valErrors;
    }

    @Override
    public String toString() {
        return "ReleaseRejectException [code=" + code + ", message=" + message
                + ", valErrors=" + valErrors + "]";
    }
}
