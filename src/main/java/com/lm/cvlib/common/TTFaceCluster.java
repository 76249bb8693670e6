/*
 * Accumulates clustering output, appending each given int array to a Vector.
 */
package com.lm.cvlib.common;

import java.util.Vector;

public class TTFaceCluster
{
    public final Vector<int[]> clusters = new Vector<int[]>();
    public void add( int cluster[] ){
        clusters.add( cluster );
    }
}
