/*
 * onCreate turns this pet template into a petdata. It copies the fixed fields, rolls four base
 * stats and builds skills from the routine and skill tables loaded through Saves. It may also set
 * one inner skill and picks a random xingge index. gouxing is called last, on the filled pet.
 */
package com.melviria.dalu;

import java.util.Random;

public class PetJson{
      int id;
      String key;
      int type;
      Evolve evolve;
      int animation;
      int[] data;
      int move;
      int[] getSkill;
      int[] skilllist;
      static class Evolve{
            int id;
            int level;
      }
      public petdata onCreate(MainActivity activity){
            petdata pet=new petdata();
            pet.id = id;
            pet.maxdata = data;
            pet.mindata = new int[4];
            Random r=new Random();
            // Each stat is data scaled by a uniform 40–100 percent with integer division, so 250
            // with a roll of 57 gives 142.
            pet.mindata[0] = data[0] * (r.nextInt(61) + 40) / (100);
            pet.mindata[1] = data[1] * (r.nextInt(61) + 40) / (100);
            pet.mindata[2] = data[2] * (r.nextInt(61) + 40) / (100);
            pet.mindata[3] = data[3] * (r.nextInt(61) + 40) / (100);
            pet.key = key;
            pet.evolve = evolve;
            pet.animation = animation;
            pet.name = key;
            pet.type = type;
            pet.skilllist = skilllist;
            pet.move = move;
            Routine[] routine=(Routine[])Saves.getObj(activity,"routine", Routine[].class);
            Skill[] skill=(Skill[])Saves.getObj(activity,"skill", Skill[].class);
            pet.skill = new Routine[3];
            // getSkill may hold at most three indices. Each stored skill is the element of the
            // loaded routine array itself, after onCreateSkill has run on it.
            for (int k=0;k < getSkill.length;k++) {
                  routine[getSkill[k]].onCreateSkill(0, 1, pet.getSkillQuality(),
                      activity, skill);
                  pet.skill[k] = routine[getSkill[k]];
            }
            pet.inskill = new PetinSkill[7];
            PetInskillJson[] inskill=(PetInskillJson[])Saves.getObj(activity,"petinskill", PetInskillJson[].class);
            // Each time Fun.probability(50) returns true, slot 0 is replaced by a level-0 skill
            // from indices 0 to 10, so only the last draw remains. The other six slots are not
            // filled here.
            while (Fun.probability(50)) {
                  pet.inskill[0] = inskill[r.nextInt(11)].onCreate(0);
            }
            pet.xingge = new Random().nextInt(Pet.xingge.length);
            pet.gouxing();
            return pet;
      }
      class inskill{

      }
}
