/*
 * Holds a map and its Goes entries, each shown only when every Con in its condition array passes.
 * Con.isRun reads an integer type code and tests the role, items, NPC data, story state or
 * missions against key and value.
 */
package com.melviria.dalu;

public class Map{
      int id;
      String key;
      String info;
      String Background;
      int[] mj;
      int[] time;
      String Bigkey;
      String music;
      Goes[] goes;
      class Shua{
            int sid;
            int id;
      }
      class Goes{
            int type;
            int qu;
            int id;
            int probability;
            int level;
            int uid;
            String text;
            int num;
            Shua shua;
            String toast;
            Con[] condition;
            Data[] data;
            int time;
            public boolean isShow(roledata r,SaveItem[] s,npcData[] npcs,int[][] finish,SaveMisson misson){
                  // A missing condition array means the entry is always shown; otherwise the first
                  // failing condition returns false.
                  if (condition == null)return true;
                  for (int i=0;i < condition.length;i++){
                        if (!condition[i].isRun(r, s, npcs, finish, misson)) return false;
                  }
                  return true;
            }
      }
      class Con{
            int type;
            int key;
            int value;
            public boolean isRun(roledata r,SaveItem[] s,npcData[] npcs,int[][] finish,SaveMisson misson){
                  // Unknown type codes leave b false. Codes 0 and 1 split on level ≥ value, so
                  // level 10 with value 10 passes 0 and fails 1; 5 and 6 split jleve the same way.
                  // 4 and 7 are opposites over hasfinish(key, value). 2 needs at least value items
                  // of key, and 3 needs getHAOGAN(npcs, key) of at least value.
                  boolean b=false;
                  switch (type){
                        case 0:
                              b=(r.level < value) ?false: true;break;
                        case 1:
                              b=(r.level >= value) ?false: true;break;
                        case 2:
                              b=(Fun.getItemNum(s, key) < value) ?false: true;break;
                        case 3:
                              b=(Fun.getHAOGAN(npcs, key) < value) ?false: true;break;
                        case 4:
                              b=misson.hasfinish(key, value);break;
                        case 5:
                              b=(r.jleve < value) ?false: true;break;
                        case 6:
                              b=(r.jleve >= value) ?false: true;break;
                        case 7:
                              b=!misson.hasfinish(key, value);break;
                        case 8:
                              b=Fun.isfinishStory(finish, key, value);break;
                        case 9:
                              b=Fun.lessfinishStory(finish, key, value);break;
                        case 10:
                              b=misson.hasTask(key);break;
                  }
                  return b;
            }
      }
      class Data{
            int id;
            int type;
            int round;
            Con[] con;
      }
}
