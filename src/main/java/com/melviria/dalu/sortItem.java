/*
 * Sorts the saved bag on click by grouping items by type and, within each type, by id, then
 * ordering the groups and flattening them back into one array. ItList holds the type groups,
 * typeIndex maps a type to its position in ItList, and nameIndex maps id+1 to a position in a
 * type's list. All three are rebuilt on every click. The result goes through rollBag, is shown in
 * getbag and is written back under the same "item" key it was read from.
 */
package com.melviria.dalu;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public class sortItem implements View.OnClickListener {
	ArrayList<Ittype> ItList;
	Integer[] typeIndex;
	Integer[] nameIndex;
	GetBag getbag;
	SaveItem[] sitem;
	sortItem(GetBag getbag){
		this.getbag=getbag;
	}
	/**
	 * In-place quicksort, ascending by type; a range with l > r ends the recursion.
	 */
	public void quickSort1(ArrayList<Ittype> s, int l, int r){
		if (l>r) return;
		int i = l;
		int j = r;
		Ittype key = s.get(l);
		while (i < j)
		{
			while (key.type<=s.get(j).type&&i<j)
				j--;
			while (key.type>=s.get(i).type&&i<j)
				i++;
			if (i<j){
				Collections.swap(s,j,i);
			}
		}
		Collections.swap(s,l,i);
		this.quickSort1(s, l, j - 1);
		this.quickSort1(s, j + 1, r);
	}
	/**
	 * The same partition scheme, ascending by item quality.
	 */
	public void quickSort2(ArrayList<SaveItem> s, int l, int r){
		if (l>r) return;
		int i = l;
		int j = r;
		SaveItem key = s.get(l);
		while (i < j)
		{
			while (key.quality<=s.get(j).quality&&i<j)
				j--;
			while (key.quality>=s.get(i).quality&&i<j)
				i++;
			if (i<j){
				Collections.swap(s,j,i);
			}
		}
		Collections.swap(s,l,i);
		this.quickSort2(s, l, j - 1);
		this.quickSort2(s, j + 1, r);
	}
	/**
	 * The comparisons are reversed, so id groups with a higher maxQuality come first.
	 */
	public void quickSort3(ArrayList<ItName> s, int l, int r){
		if (l>r) return;
		int i = l;
		int j = r;
		ItName key = s.get(l);
		while (i < j)
		{
			while (key.maxQuality>=s.get(j).maxQuality&&i<j)
				j--;
			while (key.maxQuality<=s.get(i).maxQuality&&i<j)
				i++;
			if (i<j){
				Collections.swap(s,j,i);
			}
		}
		Collections.swap(s,l,i);
		this.quickSort3(s, l, j - 1);
		this.quickSort3(s, j + 1, r);
	}
	class Ittype{
		int type;
		ArrayList<ItName> value;
		public void add(SaveItem item){
			// The offset of one lets id -1 use slot 0; the table has room for ids up to 10998.
			if(nameIndex[item.id+1]!=null){
				value.get(nameIndex[item.id+1]).add(item);
			}else{
				ItName t=new ItName(item.id);
				t.add(item);
				value.add(t);
				nameIndex[item.id+1]=value.size()-1;
			}
		}
		Ittype(int type){
			this.type=type;
			this.value=new ArrayList<ItName>();
		}
	}
	class ItName{
		int id;
		int maxQuality;
		ArrayList<SaveItem> value;
		public void add(SaveItem item){
			value.add(item);
			if(item.quality>this.maxQuality){
				this.maxQuality=item.quality;
			}
		}
		ItName(int id){
			this.id=id;
			this.value=new ArrayList<SaveItem>();
		}
	}
	private void addItem(SaveItem item){
		// typeIndex has 60 slots, so item types are expected to fall in 0 to 59.
		if(typeIndex[item.type]!=null){
			ItList.get(typeIndex[item.type]).add(item);
		}else{
			Ittype type=new Ittype(item.type);
			type.add(item);
			ItList.add(type);
			typeIndex[item.type]=ItList.size()-1;
		}
	}
	@Override
	public void onClick(View v) {
		// Nothing happens until the save has finished loading.
		if(Saves.load==false){
			return;
		}
		ItList=new ArrayList<Ittype>();
		typeIndex=new Integer[60];
		nameIndex=new Integer[11000];
		sitem=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
		// Reading stops at the first null slot, and the rest of the array is treated as empty.
		for(int i=0;i<sitem.length&&sitem[i]!=null;i++){
			this.addItem(sitem[i]);
		}
		// Types are ordered first; then, inside each type, every id group's items are sorted by
		// quality, and the id groups are ordered by their best quality.
		this.quickSort1(ItList,0,ItList.size()-1);
		for(int i=0;i<ItList.size();i++){
			for(int e=0;e<ItList.get(i).value.size();e++){
				this.quickSort2(ItList.get(i).value.get(e).value,0,ItList.get(i).value.get(e).value.size()-1);

			}
			this.quickSort3(ItList.get(i).value,0,ItList.get(i).value.size()-1);

		}
		// The new array has the same length as the source, so slots past the last copied item stay
		// null.
		SaveItem[] newitem=new SaveItem[sitem.length];
		int index=0;
		for(int i=0;i<ItList.size();i++){
			for(int e=0;e<ItList.get(i).value.size();e++){
				for(int h=0;h<ItList.get(i).value.get(e).value.size();h++){
				newitem[index]=ItList.get(i).value.get(e).value.get(h);
				index++;
				}
			}
		}
		Saves.rollBag(newitem);
		getbag.setDrawable(newitem);
		Saves.xie(newitem, "item");
	}

}
