/*
 * onCreate builds a PetinSkill at the given level, taking value[j][level] for each effect j. value
 * therefore needs one row per effect, each long enough for that level; level 2 reads column 2.
 */
package com.melviria.dalu;

public class PetInskillJson{
      int id;
      String key;
      int[] effect;
      String image;
      int use;
      int[][] value;
      public PetinSkill onCreate(int level){
            PetinSkill i=new PetinSkill();
            i.id = id;
            i.image = image;
            i.level = level;
            i.effect = effect;
            i.use = use;
            i.value = new int[effect.length];
            for (int j=0;j < effect.length;j++) {
                  i.value[j] = value[j][level];
            }
            return i;
      }
}
