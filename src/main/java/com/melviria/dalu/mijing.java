/*
 * Copies into the map only the `goes` entries that pass Fun.probability, and sets each kept
 * entry's probability to 100. It also picks a random `time` from 0 to 55.
 */
package com.melviria.dalu;

import java.util.ArrayList;
import java.util.Random;

public class mijing
{
	int time;
	Map map;
	int toastTime;
	int setTime;
	mijing(Map map){
		this.map=map;
		ArrayList<Map.Goes> goes=new ArrayList<Map.Goes>();
		for(int i=0;i<this.map.goes.length;i++){
			if(Fun.probability(map.goes[i].probability)){
				// This modifies the shared Map object itself, so callers holding the same map see
				// the filtered entries.
				this.map.goes[i].probability=100;
				goes.add(this.map.goes[i]);
			}
		}
		this.map.goes=new Map.Goes[goes.size()];
		for(int i=0;i<this.map.goes.length;i++){
			this.map.goes[i]=goes.get(i);
		}
		time=new Random().nextInt(56);
	}
}
