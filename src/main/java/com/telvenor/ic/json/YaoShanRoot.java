/*
 * JSON wrapper whose yaoshan array carries the YaoShan records to load.
 */
package com.telvenor.ic.json;

import java.io.Serializable;

public class YaoShanRoot implements Serializable{
    private static final long serialVersionUID = -1288049090980633854L;

    public YaoShan[] yaoshan;
}
