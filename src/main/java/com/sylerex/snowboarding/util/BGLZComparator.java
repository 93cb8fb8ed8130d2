/*
 * Sorts BGLObjects by the Z of getPosition(1), larger Z first: Z 5 against Z 2 returns -1. Equal
 * objects or equal Z compare as 0.
 */
package com.sylerex.snowboarding.util;

import com.sylerex.minibgl.util.BGLObject;
import com.sylerex.opengles.BglVector;

import java.util.Comparator;

public class BGLZComparator implements Comparator<BGLObject> {

	@Override
	public int compare(BGLObject object1, BGLObject object2) {
		if(object1.equals(object2)){
			return 0;
		}
		
		BglVector from1 = object1.getPosition(1);
		BglVector from2 = object2.getPosition(1);
		if(from1.getZ() == from2.getZ()){
			return 0;
		}else if(from1.getZ() < from2.getZ()){
			return 1;
		}else{
			return -1;
		}
	}
}
