/*
 * Turns a flat array of comments into a display order in which each top-level comment is followed
 * by its direct replies, after attaching each comment's matching Users object. The two-argument
 * conversion works on arrays passed in. The no-argument one does the same on the stored fields, so
 * setComments and setUsers must be called first. Both change the Comments objects they receive
 * instead of copying them.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class CommentsMaster {
    private ArrayList repliesToArray;

    private Comments[] comments;
    private Users[] users;

    /**
     * Returns an empty list for zero comments, and a null array throws NullPointerException. With
     * exactly one comment, that comment is returned alone whatever its repliesTo, and no reply
     * count is raised.
     */
    public ArrayList convertCommentRespondToStructure(Comments[] commentsArray,Users[] usersArray){
        ArrayList response=new ArrayList();
        if(commentsArray.length==0)return response;
        for (int i=0;i<commentsArray.length;i++){
            for (int j=0;j<usersArray.length;j++){
                Comments comments=commentsArray[i];
                Users users=usersArray[j];
                if((comments.getUser()==users.getId())){
                    comments.setCommentedUser(users);
                }
            }


        }
        if(commentsArray.length==1){
            response.add(commentsArray[0]);
        }else{
            // Example: ids 1, 2, 3, 4 with repliesTo 0, 1, 0, 1 give the order 1, 2, 4, 3, and
            // comment 1's subCommentCount rises by 2. Only comments with repliesTo 0 and their
            // direct replies enter the list.
            for (int i=0;i<commentsArray.length;i++){
                Comments comments=commentsArray[i];
                if(comments.getRepliesTo()==0){
                    //parent comment, followed by its replies
                    response.add(comments);
                    ArrayList arrayList=getReplyForComment(commentsArray,comments);
                    response.addAll(arrayList);
                }
            }
        }

        return response;
    }
    public Comments[] getComments() {
        return comments;
    }

    /**
     * Scans the whole array for comments whose repliesTo equals the given comment's id, skipping 0
     * so top-level comments never count as replies, and returns them in array order.
     */
    public ArrayList getReplyForComment(Comments[] commentsArray,Comments comments){
        ArrayList arrayList=new ArrayList();
        for (int j=0;j<commentsArray.length;j++){
            Comments commentReply=commentsArray[j];
            if((commentReply.getRepliesTo()!=0)&&(commentReply.getRepliesTo()==comments.getId())){
                comments.setSubCommentCount(comments.getSubCommentCount()+1);
                arrayList.add(commentReply);
            }
        }

        return arrayList;
    }


    public Users[] getUsers() {
        return users;
    }

    public void setComments(Comments[] comments) {
        this.comments = comments;
    }

    public void setUsers(Users[] users) {
        this.users = users;
    }



    /**
     * Same steps as the two-argument version, but it reads the comments and users fields; a null
     * field throws NullPointerException.
     */
    public ArrayList convertCommentRespondToStructure(){
        ArrayList response=new ArrayList();
        if(comments.length==0)return response;
        for (int i=0;i<comments.length;i++){
            for (int j=0;j<users.length;j++){
                Comments comments=this.comments[i];
                Users users=this.users[j];
                if((comments.getUser()==users.getId())){
                    comments.setCommentedUser(users);
                }
            }


        }
        if(this.comments.length==1){
            response.add(this.comments[0]);
        }else{
            for (int i=0;i<this.comments.length;i++){
                Comments comments=this.comments[i];
                if(comments.getRepliesTo()==0){
                    //parent comment, followed by its replies
                    response.add(comments);
                    ArrayList arrayList=getReplyForComment(this.comments,comments);
                    response.addAll(arrayList);
                }
            }
        }

        return response;
    }

}
