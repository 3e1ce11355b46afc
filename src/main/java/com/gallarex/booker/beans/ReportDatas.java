/*
 * Holder for a list of `Reports` entries.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;
import java.util.List;

public class ReportDatas  implements Serializable {
    public List<Reports> types;
}
