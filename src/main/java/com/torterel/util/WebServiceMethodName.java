package com.torterel.util;

/**
 * WebService方法名
 */
public enum  WebServiceMethodName {
	//访问景点列表
        GetTouristAttractionByPageApp,
        //创建新用户
        CreateNewUserFromApp,
        //得到用户信息
        GetUsersMessageForApp,
        //依据Id获取特产的具体信息
        GetSpecialityByIdForApp,
        //获取标记点的信息
         TouristAttractionGetModelForApp,
        // 得到景区内小景点的列表
         SmallTouristAttractionGetListByt_idForApp,
        //依据景点的id号获取该景点的预估交通时间
         GetFrequencyByTid,
       //（1）得到游记列表
        GetNotesListByPageForApp,
        //（2）获取游记的具体内容
        GetNoteByIdForApp,
        //（1）获得群组列表
        GetGroupList,
        //（2）获取小群的具体信息
        GetGroupOrTaList,
        //得到留言版的信息列表
        GetNotesList,
        //得到评论列表
        GetReviewList,
        //创建新用户
        CreateNewUserFromAppWithoutMD5,
        //修改用户密码
        updateUserPassWord,
        //根据页码取得评论分页列表
        GetReviewPageSplitById,
        //新增一条评论
        AddReview;

}
