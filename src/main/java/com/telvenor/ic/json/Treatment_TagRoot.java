/*
 * JSON wrapper whose TreatmentTags array carries the Treatment_Tag rows to load.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class Treatment_TagRoot implements Serializable {
    private static final long serialVersionUID = 8484981875851526878L;

    public Treatment_Tag[] TreatmentTags;
}
