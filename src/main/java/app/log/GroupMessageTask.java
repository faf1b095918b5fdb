package app.log;

/** One row of log_table (schema: data TEXT, id INTEGER autoincrement): an encrypted event. */
public final class GroupMessageTask {
    public final String data;
    public long id;

    public GroupMessageTask(String data) {
        this.data = data;
    }
}
