/*
 * Turns one UserInfoUpload cursor row into an UploadUserInfo by reading each column by name, so it
 * can be passed to TopicDbTemplate-style queries as a RowMapper.
 */
package com.tellenix.db.uploadinfo;

import android.database.Cursor;

import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.db.DbCallback.RowMapper;
import com.tellenix.db.schema.UserInfoUploadTable;

public class UploadUserInfoMapper implements RowMapper<UploadUserInfo> {

    @Override
    public UploadUserInfo mapRow(Cursor rs, int rowNum) {
        return toUploadUserInfo(rs, rowNum);
    }

    /**
     * rowNum is ignored. The cursor must contain all four columns, since getColumnIndex gives -1
     * for a missing name and reading index -1 fails.
     */
    public UploadUserInfo toUploadUserInfo(Cursor rs, @SuppressWarnings("unused") int rowNum){
        UploadUserInfo bean = new UploadUserInfo();
        bean.testid = rs.getInt(rs.getColumnIndex(UserInfoUploadTable.questionIdColumn));
        bean.tableinfo = rs.getInt(rs.getColumnIndex(UserInfoUploadTable.infoTableColumn));
        bean.operflag = rs.getInt(rs.getColumnIndex(UserInfoUploadTable.operFlagColumn));
        bean.mynote  = rs.getString(rs.getColumnIndex(UserInfoUploadTable.myNoteColumn));
        return bean;
    }
}
