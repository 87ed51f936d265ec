/*
 * Response status for a release request that adds a list of validation errors to the resCode,
 * resMsg and devMsg fields from ResponseStatus.
 */
package com.cytavo.api.action.commons.models.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StandardReleaseResponse extends ResponseStatus implements Serializable {

	private static final long serialVersionUID = 515043511218052285L;

	protected List<ValidationError> valErrors;

	public StandardReleaseResponse() {
		super();
	}

	public StandardReleaseResponse(List<ValidationError> valErrors) {
		super();
		this.valErrors = valErrors;
	}

	public List<ValidationError> getValErrors() {
		return valErrors;
	}

	public void setValErrors(List<ValidationError> valErrors) {
		this.valErrors = valErrors;
	}

	/**
	 * The list is created only on the first add, so a response with no errors keeps valErrors null
	 * rather than empty; later adds append to whatever list was set, including one given to the
	 * constructor.
	 */
	public void addValError(ValidationError valError) {
		if (valErrors == null) {
			valErrors = new ArrayList<>();
		}
		valErrors.add(valError);
	}

	@Override
	public String toString() {
		return "StandardReleaseResponse [valErrors=" + valErrors + ", resCode=" + resCode + ", resMsg=" + resMsg
				+ ", devMsg=" + devMsg + "]";
	}

}
