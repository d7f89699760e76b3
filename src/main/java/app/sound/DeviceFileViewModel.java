/*
 * Wraps the shared FileBrowseManager so that one screen can browse a single watch storage device.
 * readfile registers the caller's FileObserver, takes the first online device, clears its cache
 * and starts a paged load. It stores that device in sdCardBean, which readfiles, readcache,
 * returnfile, returnfilenohasEvent and append all reuse, so readfile must run first. Folder
 * contents come back through the registered observer, and calerfileObserver unregisters it.
 */
package app.sound;

import android.util.Log;

import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.FileObserver;

import java.util.List;

public class DeviceFileViewModel {

    /**
     * volatile makes sure that a thread passing the unlocked first null check sees a fully built
     * instance.
     */
    private volatile static DeviceFileViewModel instance = null;
    SDCardBean sdCardBean;
    List<SDCardBean> sdCardBeanlist;


    public static DeviceFileViewModel getInstance() {
        if (instance == null) {
            //第一次判断如果已经被实例化了,就直接即可return,不用再走下面的代码了!
            synchronized (DeviceFileViewModel.class) {//同步锁保证同一时间只有一个线程创建实例
                if (instance == null) {
                    //第二次判断,如果刚才有一个线程创建了独一无二的对象，那么同步锁机制就被激活，所有其他线程都会处于堵塞状态，因此不会new出多个实例对象。
                    instance = new DeviceFileViewModel();
                }
            }
        }
        return instance;
    }
    /**
     * Returns 0 when no device is online; otherwise it returns the code from loadMore. The
     * observer is added before the device check, so it stays registered on the empty path as well.
     */
    public int readfile(FileObserver fileObserver){
        Log.e("1123","1231231");
        FileBrowseManager.getInstance().addFileObserver(fileObserver);
        sdCardBeanlist = FileBrowseManager.getInstance().getOnlineDev();
        if (sdCardBeanlist.size()<1){
            Log.i("TAG", "readfile:没有在下内设备 ");
            return 0;
        }
        // Only the first online device is browsed, and it stays stored for all later calls.
        sdCardBean = sdCardBeanlist.get(0);
        //清理缓存
        FileBrowseManager.getInstance().cleanCache(sdCardBean.getDevice());
        //一次加载的文件数量
        FileBrowseManager.getInstance().setPageSize(99);
        int error = FileBrowseManager.getInstance().loadMore(sdCardBean);
        Log.i("readfileError", "error: " + error+" 读取的目录"+sdCardBean);
        return error;

    }
    static final int STATE_START = 0x00;
    static final int STATE_END = 0x01;
    static final int STATE_FAILED = 0x02;
    static final int STATE_FINISH = 0x03;
    /**
     * Loads the next page of the folder currently open on the stored device.
     */
    public int readfiles(){
        int error = FileBrowseManager.getInstance().loadMore(sdCardBean);
        Log.i("Error", "onClick: " + error);
        return error;

    }
    /**
     * Returns the children of the folder currently read, or null if any call in the chain throws.
     */
    public List<FileStruct> readcache(){
        try {

            return FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean).getChildFileStructs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Steps back one folder level; true is passed as backBrowse's flag, while returnfilenohasEvent
     * passes false.
     */
    public int returnfile(){
        int result= FileBrowseManager.getInstance().backBrowse(sdCardBean,true);
        Log.i("FileBrowseManagerError", "onClick: " + result);
        return result;
    }
    public int returnfilenohasEvent(){
        int result= FileBrowseManager.getInstance().backBrowse(sdCardBean,false);
        Log.i("FileBrowseManagerError", "onClick: " + result);
        return result;
    }
    /**
     * Opens the given folder on the stored device. On result 0 the current folder is re-read, but
     * the returned value is not kept.
     */
    public void append(FileStruct fileStruct){
        int result = FileBrowseManager.getInstance().appenBrowse(fileStruct, sdCardBean);
        Log.i("append", "append: " + result);
        if (result == 16385 || result == 16384
                || result == 16388) {
            // error codes: nothing to do
        } else if (result == 0) {

            FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean);
        }
    }
    public void calerfileObserver(FileObserver fileObserver){
        FileBrowseManager.getInstance().removeFileObserver(fileObserver);
    }
}
