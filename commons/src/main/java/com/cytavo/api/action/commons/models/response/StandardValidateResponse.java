/*
 * Validation response built only through the implicit no-arg constructor; errors are added one at
 * a time or set as a whole list, on top of ResponseStatus's code and messages.
 */
package com.cytavo.api.action.commons.models.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StandardValidateResponse extends ResponseStatus implements Serializable {

	private static final long serialVersionUID = 515043511218052285L;

	protected List<ValidationError> valErrors;

	public List<ValidationError> getValErrors() {
		return valErrors;
	}

	public void setValErrors(List<ValidationError> valErrors) {
		this.valErrors = valErrors;
	}

	/**
	 * The list is created lazily, so a response with no errors returns null from getValErrors.
	 */
	public void addValError(ValidationError valError) {
		if (valErrors == null) {
			valErrors = new ArrayList<>();
		}
		valErrors.add(valError);
	}

	@Override
	public String toString() {
		return "StandardValidateResponse [valErrors=" + valErrors + ", resCode=" + resCode + ", resMsg=" + resMsg
				+ ", devMsg=" + devMsg + "]";
	}

}
