package oss.client;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.io.IOException;

import callback.OperationCallback;
import auth.CredentialProvider;
import model.AbortMultipartUploadRequest;
import model.AbortMultipartUploadResult;
import model.AppendObjectRequest;
import model.AppendObjectResult;
import model.CompleteMultipartUploadRequest;
import model.CompleteMultipartUploadResult;
import model.CopyObjectRequest;
import model.CopyObjectResult;
import model.CreateBucketRequest;
import model.CreateBucketResult;
import model.DeleteBucketRequest;
import model.DeleteBucketResult;
import model.DeleteObjectRequest;
import model.DeleteObjectResult;
import model.GetBucketAclRequest;
import model.GetBucketAclResult;
import model.GetObjectRequest;
import model.GetObjectResult;
import model.HeadObjectRequest;
import model.HeadObjectResult;
import model.InitMultipartUploadRequest;
import model.InitMultipartUploadResult;
import model.ListObjectsRequest;
import model.ListObjectsResult;
import model.ListPartsRequest;
import model.ListPartsResult;
import model.PresignRequest;
import model.PutObjectRequest;
import model.PutObjectResult;
import model.ResumableUploadRequest;
import model.ResumableUploadResult;
import model.UploadPartRequest;
import model.UploadPartResult;

/**
 * Oss service
 */
public interface OssService {

    /**
     *  修改id/secret/token 密钥
     * @param newCredentialProvider 新的密钥提供器
     */
    void updateCredentialProvider(CredentialProvider newCredentialProvider);

    /**
     * sync ListObjects
     *
     * @throws ClientException Client-side exception, such as unable to connect to the network
     * @throws ServiceException Service-side exception
     */
    ListObjectsResult listObjects(ListObjectsRequest listObjectsRequest) throws ClientException, ServiceException;

    /**
     * sync Get the Bucket's Access Control List (ACL)
     */
    GetBucketAclResult getBucketACL(GetBucketAclRequest getBucketACLRequest) throws ClientException, ServiceException;

    /**
     * async Get the Bucket's Access Control List (ACL)
     */
    OSSAsyncTask<GetBucketAclResult> asyncGetBucketACL(GetBucketAclRequest getBucketACLRequest, OperationCallback<GetBucketAclRequest, GetBucketAclResult> callback);

    /**
     * sync Delete Bucket
     */
    DeleteBucketResult deleteBucket(DeleteBucketRequest deleteBucketRequest) throws ClientException, ServiceException;

    /**
     *async Delete Bucket
     */
    OSSAsyncTask<DeleteBucketResult> asyncDeleteBucket(DeleteBucketRequest deleteBucketRequest, OperationCallback<DeleteBucketRequest, DeleteBucketResult> callback);

    /**
     * sync create bucket
     */
    CreateBucketResult createBucket(CreateBucketRequest createBucketRequest) throws ClientException, ServiceException;

    /**
     * async create bucket
     */
    OSSAsyncTask<CreateBucketResult> asyncCreateBucket(CreateBucketRequest createBucketRequest, OperationCallback<CreateBucketRequest, CreateBucketResult> callback);

    /* Object operation*/

    /**
     * sync get Object,  Streaming
     */
    GetObjectResult getObject(GetObjectRequest getObjectRequest) throws ClientException, ServiceException;

    /**
     * async get Object Streaming
     */
    OSSAsyncTask<GetObjectResult> asyncGetObject(GetObjectRequest getObjectRequest, OperationCallback<GetObjectRequest, GetObjectResult> callback);

    /**
     * sync put Object
     */
    PutObjectResult putObject(PutObjectRequest putObjectRequest) throws ClientException, ServiceException;

    /**
     * async put Object
     */
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest putObjectRequest, OperationCallback<PutObjectRequest, PutObjectResult> callback);

    /**
     * sync delete Object
     */
    DeleteObjectResult deleteObject(DeleteObjectRequest deleteObjectRequest) throws ClientException, ServiceException;

    /**
     * async delete Object
     */
    OSSAsyncTask<DeleteObjectResult> asyncDeleteObject(DeleteObjectRequest deleteObjectRequest, OperationCallback<DeleteObjectRequest, DeleteObjectResult> callback);

    /**
     * sync copy Object
     */
    CopyObjectResult copyObject(CopyObjectRequest copyObjectRequest) throws ClientException, ServiceException;

    /**
     * async copy Object
     */
    OSSAsyncTask<CopyObjectResult> asyncCopyObject(CopyObjectRequest copyObjectRequest, OperationCallback<CopyObjectRequest, CopyObjectResult> callback);

    /**
     * sync does Object Exist
     */
    boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException;

    /**
     * sync get Object Metadata
     */
    HeadObjectResult headObject(HeadObjectRequest headObjectRequest) throws ClientException, ServiceException;

    /**
     * asynchronous  get Object Metadata
     */
    OSSAsyncTask<HeadObjectResult> asyncHeadObject(HeadObjectRequest headObjectRequest, OperationCallback<HeadObjectRequest, HeadObjectResult> callback);

    /**
     * sync construct public read object url
     */
    String presignPublicObjectURL(String bucketName, String objectKey);

    /**
     * sync construct signed url, available before expired time
     */
    String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException;

    /**
     * sync construct signed url from a presign request
     */
    String presignConstrainedObjectURL(PresignRequest presignRequest) throws ClientException;

    /* MultipartUpload operation*/

    /**
     * sync Init Multipart Upload
     */
    InitMultipartUploadResult initMultipartUpload(InitMultipartUploadRequest initMultipartUploadRequest) throws ClientException, ServiceException;

    /**
     * Async Init Multipart Upload
     */
    OSSAsyncTask<InitMultipartUploadResult> asyncInitMultipartUpload(InitMultipartUploadRequest initMultipartUploadRequest, OperationCallback<InitMultipartUploadRequest, InitMultipartUploadResult> callback);

    /**
     * Sync upload Part
     */
    UploadPartResult uploadPart(UploadPartRequest uploadPartRequest) throws ClientException, ServiceException;

    /**
     * Async upload Part
     */
    OSSAsyncTask<UploadPartResult> asyncUploadPart(UploadPartRequest uploadPartRequest, OperationCallback<UploadPartRequest, UploadPartResult> callback);

    /**
     * Sync Complete Multipart Upload
     */
    CompleteMultipartUploadResult completeMultipartUpload(CompleteMultipartUploadRequest completeMultipartUploadRequest) throws ClientException, ServiceException;

    /**
     * Async Complete Multipart Upload
     */
    OSSAsyncTask<CompleteMultipartUploadResult> asyncCompleteMultipartUpload(CompleteMultipartUploadRequest completeMultipartUploadRequest, OperationCallback<CompleteMultipartUploadRequest, CompleteMultipartUploadResult> callback);

    /**
     * Sync abort Multipart Upload
     */
    AbortMultipartUploadResult abortMultipartUpload(AbortMultipartUploadRequest abortMultipartUploadRequest) throws ClientException, ServiceException;

    /**
     * Async abort Multipart Upload
     */
    OSSAsyncTask<AbortMultipartUploadResult> asyncAbortMultipartUpload(AbortMultipartUploadRequest abortMultipartUploadRequest, OperationCallback<AbortMultipartUploadRequest, AbortMultipartUploadResult> callback);

    /**
     * Sync list parts
     */
    ListPartsResult listParts(ListPartsRequest listPartsRequest) throws ClientException, ServiceException;

    /**
     * Async list parts
     */
    OSSAsyncTask<ListPartsResult> asyncListParts(ListPartsRequest listPartsRequest, OperationCallback<ListPartsRequest, ListPartsResult> callback);

    /**
     * Sync Resume Upload
     */
    ResumableUploadResult resumableUpload(ResumableUploadRequest request) throws ClientException, ServiceException;

    /**
     * Async Resume Upload
     */
    OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(ResumableUploadRequest request, OperationCallback<ResumableUploadRequest, ResumableUploadResult> ossContinueCompletedCallback);

    /**
     * Cancel Resume Upload
     */
    void abortResumableUpload(ResumableUploadRequest resumableUploadRequest) throws IOException;

    /**
     * Sync append object
     */
    AppendObjectResult appendObject(AppendObjectRequest request) throws ClientException, ServiceException;


    /**
     *  Async append object
     */
    OSSAsyncTask<AppendObjectResult> asyncAppendObject(AppendObjectRequest request, OperationCallback<AppendObjectRequest, AppendObjectResult> callback);
}
