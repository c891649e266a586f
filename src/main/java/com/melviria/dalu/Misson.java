/*
 * Holds one mission: its gate conditions, what must be done (kills and items) and its rewards.
 * isDo first asks SaveMisson.getDayly with the mission id, round, caller id and type. Only if that
 * passes does it require every Condition to hold. hasItem separately checks that the held count of
 * each required item reaches its number.
 */
package com.melviria.dalu;

public class Misson{
      int mapid;
      String fbkey;
      int id;
      String key;
      String info;
      int type;
      int round;
      int startStory;
      int finishStory;
      Condition[] condition;
      HasDo hasDo;
      GetCoin getCoin;
      static class Condition{
            int type;
            int value;
            int value1;
            /**
             * Codes 0/1 and 2/3 split level and jleve on ≥ value. 4 needs at least value1 of item
             * value. 5 and 8 are opposites over hasfinish(value, value1). 6 and 10 both call
             * isfinishStory, and 7 and 11 both call lessfinishStory. 9 needs getHAOGAN(nlist,
             * value) of at least value1. Other codes give false, and the id argument is not read.
             */
            public boolean getCondition(roledata r,SaveItem[] itemlist,npcData[] nlist,
                SaveMisson misson,int[][] storyState,int id){
                  boolean b=false;
                  switch (type){
                        case 0:
                              b=(r.level < value) ?false:true;break;
                        case 1:
                              b=(r.level >= value) ?false: true;break;
                        case 2:
                              b=(r.jleve < value) ?false: true;break;
                        case 3:
                              b=(r.jleve >= value) ?false: true;break;
                        case 4:
                              b=(Fun.getItemNum(itemlist, value) < value1) ?false: true;break;
                        case 5:
                              b=misson.hasfinish(value, value1);break;
                        case 6:
                              b=Fun.isfinishStory(storyState, value, value1);break;
                        case 7:
                              b=Fun.lessfinishStory(storyState, value, value1);break;
                        case 8:
                              b=!misson.hasfinish(value, value1);break;
                        case 9:
                              b=(Fun.getHAOGAN(nlist, value) < value1) ?false: true;break;
                        case 10:
                              b=Fun.isfinishStory(storyState, value, value1);break;
                        case 11:
                              b=Fun.lessfinishStory(storyState, value, value1);break;
                  }
                  return b;
            }
      }
      static class HasDo{
            Kill[] kill;
            getItem[] getitem;
            static class Kill{
                  String key;
                  int number;
            }
            static class getItem{
                  int id;
                  int number;
            }
      }
      /**
       * Reward block: exp, money and gongxian amounts, fixed items, and selectItem groups that
       * each hold their own item list.
       */
      static class GetCoin{
            int exp;
            int money;
            int gongxian;
            selectItem[] selItem;
            TItem[] item;
      }
      static class selectItem{
            TItem[] item;
      }
      static class TItem{
            int id;
            int number;
            int level;
            int quality;
      }
      public boolean hasItem(SaveItem[] itemlist){
            // hasDo must be set. A null getitem list passes; needing 3 of an item while holding 2
            // fails.
            if (hasDo.getitem == null) return true;
            for (int j=0;j < hasDo.getitem.length;j++)
                  if (Fun.getItemNum(itemlist, hasDo.getitem[j].id) < hasDo.getitem[j].number) return false;
            return true;
      }
      public boolean isDo(roledata r,SaveItem[] itemlist,npcData[] nlist,
          SaveMisson misson,int[][] storyState,int id){
            // Conditions are read only when getDayly passes, and a null condition array then
            // counts as met.
            if (misson.getDayly(this.id, round, id,type)) {
                  if (condition == null) {return true;}
                  for (int i=0;i < condition.length;i++)
                        if (!condition[i].getCondition(r, itemlist, nlist, misson, storyState, id)) return false;
                  return true;
            } else return false;
      }
}
