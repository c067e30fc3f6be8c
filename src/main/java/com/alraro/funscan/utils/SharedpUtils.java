/*
 * A process-wide wrapper over one SharedPreferences file, holding the first-open flag, screen
 * size, user identity, browsing history and the local book list. The first getInstance call fixes
 * the context and file name; later calls return that same instance whatever name they pass.
 * History and books are each kept as one Gson JSON string under one key. Every mutator reads the
 * whole list, changes it, and writes it back with a synchronous commit through the shared editor.
 * An empty collection is saved as an empty string, which reads back as null for history and as a
 * default book for the local list.
 */
package com.alraro.funscan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alraro.funscan.api.response.BookDetail;
import com.alraro.funscan.api.response.BookList;
import com.alraro.funscan.bean.LocalSource;
import com.alraro.funscan.customer.Stack;

import java.util.ArrayList;
import java.util.List;

public class SharedpUtils {
    private final String FIRST_OPEN = "first_open";
    private final String UID = "uid";
    private final String UNAME = "uname";
    private final String UHEADER = "uheader";
    private final String SCREEN_WIDTH = "screen_width";
    private final String SCREEN_HEIGHT = "screen_height";
    private final String USER_HISTROY = "user_histroy";
    private final String BOOK_LIST = "booklist";
    private final String TARGET = "targetbook";
    private final String JSONDATA = "jsondata";
    /**
     * One editor is created in the constructor and reused by every setter.
     */
    private SharedPreferences sp;
    private static SharedpUtils shareUtils = null;
    private SharedPreferences.Editor editor;

    private SharedpUtils(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized SharedpUtils getInstance(Context context, String fileName) {
        if (shareUtils == null) {
            shareUtils = new SharedpUtils(context, fileName);
        }
        return shareUtils;
    }

    public boolean getFirstOpen() {
        // Returns true until setFirstOpen stores a value.
        return sp.getBoolean(FIRST_OPEN, true);
    }

    public void setFirstOpen(boolean isFirstOpen) {
        editor.putBoolean(FIRST_OPEN, isFirstOpen);
        editor.commit();
    }

    public void setWidth(int screenwidth) {
        editor.putInt(SCREEN_WIDTH, screenwidth);
        editor.commit();
    }

    public int getWidth() {
        // Returns 0 until setWidth has stored a value.
        return sp.getInt(SCREEN_WIDTH, 0);
    }

    public void setHeight(int screenHeight) {
        editor.putInt(SCREEN_HEIGHT, screenHeight);
        editor.commit();
    }
    public int getHeight() {
        return sp.getInt(SCREEN_HEIGHT, 0);
    }

    /**
     * Moves an item to the top of the history. An earlier entry with the same post title is
     * removed before the push. For example, a stack A, B, C given B again becomes A, C, then B is
     * pushed. The item's title must be non-null, since equals is called on it.
     */
    public void addHistroy(BookDetail.ItemsEntity item){
        Stack<BookDetail.ItemsEntity> stack = getHistroys();
        if(stack==null||stack.size()==0) {
            stack = new Stack<>();
        }else{
            for(int i =0;i<stack.size();i++){
                if(item.getPost_title().equals(stack.get(i).getPost_title())) {
                    // Only the first match is removed. That suffices when every addition goes
                    // through here, because each add leaves at most one copy of a title.
                    stack.remove(i);
                    break;

                }
            }
        }
        stack.push(item);
        setHistroys(stack);

    }

    /**
     * Records a post seen on the older video screen, which keeps it as a LocalSource.
     */
    public void addHistroy(LocalSource source){
        // Field-by-field mapping into a history item; LocalSource.url has no counterpart here.
        BookDetail.ItemsEntity item = new BookDetail.ItemsEntity();
        item.setPost_title(source.title);
        item.setPost_name(source.postName);
        item.setPost_image(source.imagePath);
        item.setTerm(source.term);
        item.setPost_date(source.time);
        item.setData_type(source.type);
        addHistroy(item);
    }

    public Stack<BookDetail.ItemsEntity> getHistroys(){
        String addedJson =  sp.getString(USER_HISTROY, "") ;
        Gson gson = new Gson();
        // An empty stored string parses to null, so callers must handle null as well as an empty
        // stack.
        return gson.fromJson(addedJson, new TypeToken<Stack<BookDetail.ItemsEntity>>(){}.getType());
    }

    private void setHistroys(Stack<BookDetail.ItemsEntity> retStack){
        Gson gson = new Gson();
        String addedJson = "";
        // An empty or null stack is saved as an empty string, which getHistroys turns back into
        // null.
        if(retStack!=null && retStack.size()!=0)
            addedJson = gson.toJson(retStack);
        editor.putString(USER_HISTROY, addedJson);
        editor.commit();
    }

    public String getUid(){
        return sp.getString(UID,"");
    }

    public void setUid(String uid){
        editor.putString(UID,uid);
        editor.commit();
    }
    public String getUName(){
        return sp.getString(UNAME,"");
    }
    public void setUName(String uName){
        editor.putString(UNAME,uName);
        editor.commit();
    }
    public String getUHeader(){
        return sp.getString(UHEADER,"");
    }
    public void setUHeader(String uHeader){
        editor.putString(UHEADER,uHeader);
        editor.commit();
    }

    /**
     * Returns the stored books. When none are stored, it returns a new list holding one built-in
     * default book instead. That default is only in memory until some writer saves the list.
     */
    public List<BookList.TermsEntity> getLocals(){
        String addedJson = sp.getString(BOOK_LIST, "") ;
        Gson gson = new Gson();
        List<BookList.TermsEntity> locals = gson.fromJson(addedJson, new TypeToken<List<BookList.TermsEntity>>(){}.getType());
        if(locals==null||locals.size()==0)
        {
            locals = new ArrayList<>();
            /** 默认书籍*/
            BookList.TermsEntity book = new BookList.TermsEntity();
            book.setTerm_id("6");
            book.setVersion("1");
            book.setName("小厨娘乐享烘焙");
            book.setAuthor("小厨娘");
            book.setData("http://books.example/data/upload/XiaoChuNiang_55eea35309f60.zip");
            book.setXml("XiaoChuNiang.xml");
            book.setImage("http://books.example/data/upload/2_55dbd90ac7c18.jpg");
            locals.add(book);

        }
        return locals;
    }

    public void setLocals(List<BookList.TermsEntity> locals){
        Gson gson = new Gson();
        String addedJson = "";
        if(locals!=null&&locals.size()!=0) addedJson = gson.toJson(locals);
        editor.putString(BOOK_LIST, addedJson);
        editor.commit();
    }

    /**
     * Because getLocals injects the default book, the first add on empty storage saves two books.
     * For example, nothing stored plus book X saves the default and X. No check for a repeated
     * term id is made.
     */
    public void addBook(BookList.TermsEntity book){
        List<BookList.TermsEntity> list = getLocals();
        list.add(book);
        Gson gson = new Gson();
        String addedJson = gson.toJson(list);
        editor.putString(BOOK_LIST, addedJson);
        editor.commit();
    }

    /**
     * Reads a single book saved under its own key and falls back to a built-in default when
     * nothing parses.
     */
    public BookList.TermsEntity getTargetBook(){
        String addedJson = sp.getString(TARGET, "");
        Gson gson = new Gson();
        BookList.TermsEntity book = gson.fromJson(addedJson, new TypeToken<BookList.TermsEntity>(){}.getType());
        if(book == null){
            book = new BookList.TermsEntity();
            book.setTerm_id("6");
            book.setVersion("1.0");
            book.setName("小厨娘乐享烘焙");
            book.setAuthor("小厨娘");
            book.setXml("XiaoChuNiang.xml");
            book.setData("http://books.example/data/upload/XiaoChuNiang_55eea35309f60.zip");
            book.setImage("http://books.example/data/upload/2_55dbd90ac7c18.jpg");
        }
        return book;
    }
    /**
     * Linear search by term id that returns the first match, or null. The default book is found by
     * its id even when nothing is stored.
     */
    public BookList.TermsEntity getLocalBookById(String id){
        List<BookList.TermsEntity> localBooks = getLocals();
        for(int i = 0;i<localBooks.size();i++){
            if(localBooks.get(i).getTerm_id().equals(id))
                return localBooks.get(i);
        }
        return null;
    }

    /**
     * Moves the matching book to index 0 with the new version and saves the whole list. For
     * example, A, B, C updating B gives B, A, C. The break is required, because the for-each loop
     * would throw ConcurrentModificationException after the remove. Nothing is written when no
     * term id matches.
     */
    public void updateVersion(String version,BookList.TermsEntity localBook) {
        List<BookList.TermsEntity> localBooks = getLocals();
        for (BookList.TermsEntity lb : localBooks) {
            if (lb.getTerm_id().equals(localBook.getTerm_id())) {
                localBooks.remove(lb);
                lb.setVersion(version);
                localBooks.add(0,lb);
                setLocals(localBooks);
                break;

            }
        }
    }
}
