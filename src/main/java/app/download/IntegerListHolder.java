package app.download;

import java.util.List;

public class IntegerListHolder {

    // singleton holding a shared list of integers
    private List<Integer> values;

    private static IntegerListHolder instance;

    /**
     * Creates the instance on first call; values stays null until setValues or replaceValues runs,
     * and indexOf throws until then.
     */
    public static IntegerListHolder getInstance(){
        if(instance==null){
            instance=new IntegerListHolder();
        }
        return instance;
    }

    public List<Integer> getValues() {
        return values;
    }

    // falls back to the first index when the value is not in the list
    public int indexOf(int value){
        // With duplicates the first matching position is returned.
        for(int i=0;i<values.size();i++){
            int current=values.get(i);
            if(current==value){
                return i;
            }
        }
        return 0;
    }

    public List<Integer> replaceValues(List<Integer> replacement){
        this.values=replacement;
        return this.values;
    }

    public void setValues(List<Integer> values) {
        this.values = values;
    }
}
