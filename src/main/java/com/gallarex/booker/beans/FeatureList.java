/*
 * Response wrapper pairing an ok flag with the feature page payload.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class FeatureList  implements Serializable {
    public boolean ok;
    public FeatureData data;
}
