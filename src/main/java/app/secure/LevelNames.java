package app.secure;

public class LevelNames
{
    // the levels, easiest first: they name the score lists and are the text keys of the levels' names
    public static final String[] names = { "easy", "medium", "hard", "expert" };
}
