/*
 * Response holder adding a list of Parameter entries to the inherited error fields.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.List;

public class ParameterResponseDto extends ResponseBasicDto {
    /**
     * Starts null, not empty, and the setter stores the given list reference, so later changes to
     * that list show through getParameter.
     */
    private List<Parameter> parameter;

    public List<Parameter> getParameter() {
        return parameter;
    }

    public void setParameter(List<Parameter> parameter) {
        this.parameter = parameter;
    }
}
