/*
 * Tracks quests in two fixed arrays: start holds up to 100 taken quests with per-target kill
 * counters, finish up to 1000 completion records of round and day. Both are kept packed from index
 * 0 and lookups stop at the first null, so removals shift later entries down. addMisson takes a
 * quest, getKill checks its counters, and finishMisson records the completion, then drops the
 * quest or, for type 4, keeps it with reduced counters.
 */
package com.melviria.dalu;

//任务添加/完成管理
//added task management
public class SaveMisson {
    SaveMisson() {
        finish = new Finish[1000];
        start = new Start[100];
    }

    //完成的
    //completed
    Finish[] finish;
    //正在执行的
    //In progress
    Start[] start;

    static class Finish {
        //任务id
        //Task id
        int id;
        //类型
        //Type
        int type;
        //日
        //day
        int day;
        //总环数
        //Total rounds
        int round;
    }

    static class Start {
        //任务id
        //Task id
        int id;
        //击杀列表
        //Kill list
        Kill[] kill;
        //所对应副本
        //Corresponding dungeon
        String fbkey;
        //所在地图
        //Location map
        int mapid;

        static class Kill {

            //最大计数
            //Maximum count
            int max;
            //最小计数
            //Minimum count
            int min;
            //击杀事件名称
            //Kill event name
            String key;
        }
    }

    //删除已接取的任务
    //Delete a task that has been taken
    public void removeTask(int id) {
        int smax;
        // Finds the task's slot; the shift below then closes the gap and clears the last slot.
        for (smax = 0; smax < start.length && start[smax] != null; smax++) {
            if (start[smax].id == id) {
                break;
            }
        }
        for (int x = smax; x < start.length - 1; x++) {
            start[x] = start[x + 1];
        }
        start[start.length - 1] = null;
    }

    public void finishX(Misson misson) {
        //更新击杀
        //Update kill
        for (int x = 0; x < start.length && start[x] != null; x++) {
            if (start[x].id == misson.id) {
                for (int s = 0; s < start[x].kill.length; s++) {
                    // min is the running count that getKill compares with max; subtracting the
                    // target keeps any surplus, so 13 kills against a target of 10 leave 3 for the
                    // next round.
                    start[x].kill[s].min -= misson.hasDo.kill[s].number;
                }
            }
        }
    }

    //删除
    //delete
    public void removeMisson(int x) {
        // Removes by slot index, not by task id.
        for (; x < start.length - 1; x++) {
            start[x] = start[x + 1];

        }
        start[start.length - 1] = null;
    }

    public void finishMisson(Misson misson, int day) {
        // Updates the record with the same id, or creates one with round 1 at the first empty
        // slot; if all 1000 slots hold other ids nothing is recorded.
        for (int x = 0; x < finish.length; x++) {
            if (finish[x] == null) {
                finish[x] = new Finish();
                finish[x].id = misson.id;
                finish[x].type = misson.type;
                finish[x].day = day;
                finish[x].round++;
                break;
            } else if (finish[x].id == misson.id) {
                finish[x].type = misson.type;
                // Type 3 restarts its count on a later day: round 2 on day 5 becomes round 1 on
                // day 6, while another finish on day 5 gives round 3.
                if (misson.type == 3&&day>finish[x].day)
                finish[x].round = 0;
                finish[x].day = day;
                finish[x].round++;
                break;
            }
        }
        //类型不是4将移除
        //If the type is not 4, it will be removed.
        if (misson.type!=4)
        removeTask(misson.id);
        else finishX(misson);
    }

    //添加任务
    //Add task
    public void addMisson(Misson misson) {
        // Takes the first empty slot, so with 100 quests held nothing is added; counters start
        // with min at 0 and max set to the target number.
        for (int x = 0; x < start.length; x++) {
            if (start[x] == null) {
                start[x] = new Start();
                start[x].id = misson.id;
                if (misson.hasDo.kill != null) {
                    start[x].kill = new Start.Kill[misson.hasDo.kill.length];
                    for (int s = 0; s < misson.hasDo.kill.length; s++) {
                        start[x].kill[s] = new Start.Kill();
                        start[x].kill[s].key = misson.hasDo.kill[s].key;
                        start[x].kill[s].max = misson.hasDo.kill[s].number;
                        start[x].fbkey = misson.fbkey;
                        start[x].mapid = misson.mapid;
                    }
                }
                break;
            }
        }
    }

    public int getKillnumber(int id, int kill) {
        Start.Kill[] kills = getKillData(id);
        if (kills == null) return 0;
        // 0 when the quest is not taken; otherwise the current count for the kill entry at that
        // index.
        return kills[kill].min;
    }

    private Start.Kill[] getKillData(int id) {
        for (int x = 0; x < start.length && start[x] != null; x++) {
            if (start[x].id == id) {
                return start[x].kill;
            }
        }
        return null;
    }

    public boolean getKill(int id) {
        //检测击杀数
        //Check the number of kills
        for (int x = 0; x < start.length && start[x] != null; x++) {
            if (start[x].id == id) {
                // A taken quest without a kill list counts as done; an untaken one falls through
                // to false.
                if (start[x].kill != null) {
                    for (int s = 0; s < start[x].kill.length; s++) {
                        if (start[x].kill[s].min < start[x].kill[s].max) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }


    public boolean hasTask(int id) {
        //是否接取
        //Whether to accept
        boolean haveTask = false;
        for (int x = 0; x < start.length && start[x] != null; x++) {
            if (start[x].id == id) {
                haveTask = true;
                break;
            }
        }
        return haveTask;
    }

    //是否完成
    //Whether completed
    public boolean hasfinish(int id, int round) {
        for (int x = 0; x < finish.length && finish[x] != null; x++) {
            if (finish[x].id == id) {
                return finish[x].round >= round;
            }
        }
        return false;
    }

    //每日任务是否可接取
    //Whether a daily task can be taken
    public boolean getDayly(int id, int round, int day,int type) {
        // -1 means no round limit. Otherwise the quest stays open until its recorded round reaches
        // round, and after that only a type 3 quest reopens on a later day: limit 1, finished on
        // day 5, open again on day 6.
        if (round == -1) return true;
        for (int x = 0; x < finish.length && finish[x] != null; x++) {
            if (finish[x].id == id) {
                if (finish[x].round < round) return true;
                else return type == 3 && day > finish[x].day;
            }
        }
        return true;
    }

}
